/*
 * Binds the shared ResultBase response type to an Object payload and adds no members.
 */
package com.mellavel.bookkeeping.util;

import com.welsalia.common.net.ResultBase;

public class PublicData extends ResultBase<Object> {

}
