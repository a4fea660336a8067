package com.neusoft.html.layout;

public class LayoutResult {
}
