package com.obdera.chinaacc.caishui.pad.faq.parser;

/**
 * 解析器基类
 * 
 */
public abstract class BaseParser<T> {

}
