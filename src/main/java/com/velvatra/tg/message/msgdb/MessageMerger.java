/*
 * Declares a strategy that combines a local and a remote message list into one list.
 */
package com.velvatra.tg.message.msgdb;

import com.velvatra.tg.message.msg.IMMessageBase;

import java.util.List;

public interface MessageMerger {

    /**
     * @desc 合并两组消息列表
     **/

    List<IMMessageBase> merge(List<IMMessageBase> local, List<IMMessageBase> remote);
}
