package com.neusoft.html.elements.support.border;

public class BackgroundFill {
}
