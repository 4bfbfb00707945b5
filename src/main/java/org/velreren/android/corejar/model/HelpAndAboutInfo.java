/*
 * Holds help and about text. toString returns the raw mJosn string, so it yields null when that
 * field is unset.
 */
package org.velreren.android.corejar.model;

public class HelpAndAboutInfo {
    public String mJosn;
    public String featrues;
    public String usage;
    public String contact_me;
    public String about;
    public HelpAndAboutInfo$Faq[] faqs;

    @Override
    public String toString() {
        return mJosn;
    }
}
