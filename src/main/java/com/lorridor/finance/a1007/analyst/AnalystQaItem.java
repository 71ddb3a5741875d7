/*
 * One asker's question paired with an expert's answer. Every value is stored as a string and
 * returned as it is, and times are not parsed.
 */
package com.lorridor.finance.a1007.analyst;

/**
 * One question with its answer.
 */
public class AnalystQaItem {
    /**
     * The asker; the answering expert's name and picture are in answerExpert and expertPicture.
     */
    private String userName;
    private String question;
    private String askingTime;
    private String answerExpert;
    private String answer;
    private String answerTime;
    private String expertPicture;

    public String getUserName() {
        return userName;
    }

    public String getQuestion() {
        return question;
    }

    public String getAskingTime() {
        return askingTime;
    }

    public String getAnswerExpert() {
        return answerExpert;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getExpertPicture() {
        return expertPicture;
    }
}
