/*
 * Adds nothing to BaseResponse; the response parsers alongside it extend it.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public abstract class AbstractResponse extends BaseResponse {

}
