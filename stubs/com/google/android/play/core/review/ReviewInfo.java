// STAND-IN for Play in-app review's token (there is no Play Store here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
