/*
 * Contract for keeping badges in separate local and remote sets, reading one by tag id, and
 * loading the server's list.
 */
package com.velvatra.lib.reddot.repo;

import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

public interface BadgeRepository {
    void saveLocal(Badge badge);

    void saveAllLocal(List<Badge> badges);

    void saveAllRemote(List<Badge> badges);

    Badge getRemote(String tagId);

    Badge getLocal(String tagId);

    Flowable<ResponseResult<List<Badge>>> fetchRemote();
}
