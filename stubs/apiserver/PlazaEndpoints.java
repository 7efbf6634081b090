package apiserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plaza's endpoints (plaza.api.PlazaService): topic search and publishing a post. Topics are the
 * store's "plaza:topics" (maps with topicId, topicName, desc, coverUrl), searched by name; a topic's
 * timelineCount is the number of posts under it. Posts are kept under "plaza:posts", each with its
 * author, oldest first; a post needs text, images or a video, and its topic must exist (40001).
 */
final class PlazaEndpoints {
    private PlazaEndpoints() {
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(ApiServer.Call call, String key) {
        return (List<Map<String, Object>>) call.server.store.computeIfAbsent(key,
                k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    static void register() {
        ApiServer.route("POST", "/mt/content/v1/topic/search", call -> {
            String keyword = call.string("keyword");
            String anchor = call.string("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            int size = call.body.has("pageSize") ? call.body.get("pageSize").getAsInt() : 20;
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : list(call, "plaza:topics")) {
                String name = String.valueOf(t.get("topicName"));
                if (keyword == null || name.contains(keyword)) {
                    found.add(t);
                }
            }
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> t : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                Map<String, Object> m = new LinkedHashMap<>(t);
                m.put("timelineCount", list(call, "plaza:posts").stream().filter(p -> t.get("topicId").equals(p.get("topicId"))).count());
                if (keyword != null) {
                    m.put("highlight", List.of(keyword));
                }
                page.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", page);
            out.put("anchor", String.valueOf(from + page.size()));
            out.put("count", found.size());
            out.put("end", from + page.size() >= found.size());
            return out;
        });
        ApiServer.route("POST", "/mt/content/v1/timeline/publish", call -> {
            String content = call.string("content");
            JsonElement images = call.body.get("imageList");
            boolean hasImages = images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0;
            if ((content == null || content.isEmpty()) && !hasImages && call.string("videoUrl") == null) {
                throw new ApiServer.Fail("40001", "nothing to publish");
            }
            String topicId = call.string("topicId");
            if (topicId != null && list(call, "plaza:topics").stream().noneMatch(t -> topicId.equals(t.get("topicId")))) {
                throw new ApiServer.Fail("40001", "no topic " + topicId);
            }
            List<Map<String, Object>> posts = list(call, "plaza:posts");
            Map<String, Object> post = new com.google.gson.Gson().fromJson(call.body, Map.class);
            post.put("user", call.user());
            post.put("id", "post-" + (posts.size() + 1));
            posts.add(post);
            return post.get("id");
        });
    }
}
