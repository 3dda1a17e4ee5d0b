/*
 * Holds a question, its answer and whether the question is preset.
 */
package com.calvitix.l1y.vegk.bean;

public class SecretSecurityBean {


    public String secretQuestion;
    public String secretAnswer;
    public boolean isPresetQuestion;
}
