/*
 * Holds a single question-and-answer pair from the help content.
 */
package org.velreren.android.corejar.model;

public class HelpAndAboutInfo$Faq {
    public String question;
    public String answer;

}
