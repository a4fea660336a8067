/*
 * Holds one prompt message as a serializable id and content pair. The no-argument constructor
 * leaves the id at 0 and the content empty, while the other constructor and the setters store
 * whatever they are given, including null content.
 */
package com.obletec.mgreadsdkbase.entity;

import java.io.Serializable;

/**
 * 电子书软件提示信息对象
 */
public class Prompt implements Serializable {

    /**
     * A fixed value lets serialized Prompt objects be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 提示信息Id
     */
    private long promptId = 0;

    /**
     * 提示信息内容
     */
    private String promptContent = "";

    public String getPromptContent() {
        return promptContent;
    }

    public long getPromptId() {
        return promptId;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public void setPromptId(long promptId) {
        this.promptId = promptId;
    }
    
    public Prompt() {
    }
    
    public Prompt(long promptId, String promptContent) {
        this.promptId = promptId;
        this.promptContent = promptContent;
    }
}
