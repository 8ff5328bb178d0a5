/*
 * Holds a named group of questions with its descriptive fields and the QuestionItem list it
 * contains. setQuestions keeps the caller's list and getQuestions returns that same list, so
 * changes made through either side show in the other. count is a separate field set only by
 * setCount and is not derived from the list size.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

import java.util.List;

/**
 * 问题组，包含问题组名、问题项、问题类型等。
 */
public class QuestionGroup {
    private String id;
    private String name;
    private String level;
    private int count;
    private String type;
    private String code;
    private String desc;
    private String title;
    private String tag;
    /**
     * Written by setScore and read back through getScoreValue as a float.
     */
    private float score;
    private String source;
    private String icon;
    private String cover;
    private String author;
    /**
     * null until setQuestions is called, so getQuestions returns null before that.
     */
    private List<QuestionItem> questions;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getScoreValue() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return this.type;
    }

    public String getCode() {
        return this.code;
    }

    public String getLevel() {
        return this.level;
    }

    public String getId() {
        return this.id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<QuestionItem> getQuestions() {
        return this.questions;
    }

    public void setQuestions(List<QuestionItem> questions) {
        this.questions = questions;
    }
}
