/*
 * Stand-in for XUpdate's IUpdateParseCallback (com.xuexiang.xupdate, not served): receives the
 * entity of an asynchronous parser.
 */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
