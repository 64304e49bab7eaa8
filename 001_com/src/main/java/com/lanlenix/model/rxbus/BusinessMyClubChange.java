package com.lanlenix.model.rxbus;

/**
 * 商业版，我的社群切换
 */
public class BusinessMyClubChange {}
