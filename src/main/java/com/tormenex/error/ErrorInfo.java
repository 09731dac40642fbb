/*
 * Plain holder for an error title, its detail lines and the Throwable whose trace the details view
 * shows.
 */
package com.tormenex.error;

public class ErrorInfo {
    private String title;
    private String[] details;
    private Throwable throwable;

    public ErrorInfo(String title, String[] details, Throwable throwable) {
        this.title = title;
        // The array reference is stored as given and returned as is by getDetails.
        this.details = details;
        this.throwable = throwable;
    }

    public String getTitle() {
        return title;
    }

    public String[] getDetails() {
        return details;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
