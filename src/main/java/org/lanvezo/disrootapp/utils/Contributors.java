/*
 * Holds fixed arrays of credit entries grouped by role. Some entries begin with an HTML anchor tag
 * while others are plain text, so the tagged ones need HTML rendering to show as links.
 */
package org.lanvezo.disrootapp.utils;

public class Contributors {

    public static final String[] admins = {"<a href='https://git.example/alex'>Alex",
                                            "<a href='https://git.example/sam'>Sam"};
    public static final String[] devs = {"<a href='https://git.example/robin'>Robin",
                                        "<a href='https://git.example/cmorgan'>Chris Morgan"};
    public static final String[] translators = { "Kim", "Lee", "jordan", "tester", "pk", "nightowl" };
    public static final String[] artworks = { "<a href='https://git.example/sam'>Sam" };

}
