package com.telranex.iohawk.bean;

/**
 * A plain reply: status and a result text.
 */
public class ResultResponse {

    private String status;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
