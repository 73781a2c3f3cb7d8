/*
 * Base response model holding the message text shared by API replies.
 */
package com.talvivia.android.soloclean.common.net.model;

public class ApiResponse {

  public String message;

}
