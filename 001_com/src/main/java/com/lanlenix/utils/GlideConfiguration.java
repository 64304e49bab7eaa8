package com.lanlenix.utils;

public class GlideConfiguration extends g4.a_2 {}
