package org.lanvezo.disrootapp.utils;

// SHELL: to be written (status issue)
public class HttpHandler {
    public String makeServiceCall(String reqUrl) {
        return null;
    }
}
