package com.pelvitec.cow.servlet.logging.service;

/**
 * Implementations return the bytes to send; returning the input unchanged leaves the response as
 * is.
 */
public interface ResponseFilterService {

    /**
     * modify response for current request
     * @param responseStatus responseStatus
     * @param rspBytes rspBytes
     * @return is the new rsp bytes data which after modify
     */
    byte[] handle(int responseStatus, byte[] rspBytes);
}
