/*
 * Plain holder of one question's descriptive fields, all kept as raw Strings; nothing is parsed or
 * checked, so values such as options or difficulty reach callers exactly as set.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

/**
 * 问题详情实体
 * 
 * 
 */
public class QuestionDetail {
	private String name;
	private String type;
	private String code;
	private String answer;
	private String analysis;
	private String level;
	/**
	 * Level and difficulty are text, so a numeric comparison needs parsing first.
	 */
	private String difficulty;
	private String tag;
	/**
	 * One String for all options; splitting it into choices is left to callers.
	 */
	private String options;
	private String source;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAnswer() {
		return this.answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getOptions() {
		return this.options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getLevel() {
		return this.level;
	}

	public String getDifficulty() {
		return this.difficulty;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
