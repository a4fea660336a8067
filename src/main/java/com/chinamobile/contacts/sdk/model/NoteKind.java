package com.chinamobile.contacts.sdk.model;

/**
 * 备注；getValue 用于合并时去重
 */
public class NoteKind {
    private String note;

    public String getValue() {
        return note;
    }

    public void setValue(String value) {
        this.note = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
