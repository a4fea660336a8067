package com.neusoft.html.layout.nodes.widget;

public class BookNoteWidget {
}
