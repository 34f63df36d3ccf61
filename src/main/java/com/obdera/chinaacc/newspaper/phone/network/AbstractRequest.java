/*
 * Marker subclass of BaseRequest that adds no members; each login request extends it.
 */
package com.obdera.chinaacc.newspaper.phone.network;

public abstract class AbstractRequest extends BaseRequest {

}
