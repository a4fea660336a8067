package com.neusoft.html.elements.support.drawable;

public interface Decoration {
}
