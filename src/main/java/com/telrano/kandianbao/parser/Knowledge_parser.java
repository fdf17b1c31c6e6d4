/*
 * Builds a KnowledgeBean from a paged article-list reply. With a true status it copies page,
 * pageSize and pageCount as strings and turns each result.lists entry into a Knowledge_entity with
 * seven string fields.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.KnowledgeBean;
import com.telrano.kandianbao.bean.Knowledge_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Knowledge_parser extends BaseParser {
    @Override
    public Object parse(String jsonValue) {
        // A refusal hands back the bean with status false; only a JSON error gives null.
        try {
            KnowledgeBean knowledgeBean = null;
            knowledgeBean = new KnowledgeBean();
            JSONObject object = new JSONObject(jsonValue);
            boolean status = object.getBoolean("status");
            knowledgeBean.setStatus(status);
            if (status) {
                JSONObject result = object.getJSONObject("result");
                String page = result.getString("page");
                knowledgeBean.setPage(page);
                knowledgeBean.setPageSize(result.getString("pageSize"));
                knowledgeBean.setPageCount(result.getString("pageCount"));
                JSONArray lists = result.getJSONArray("lists");
                List<Knowledge_entity> mList = new ArrayList<>();
                // Every entry must carry all seven keys; one missing key throws and the whole bean
                // is discarded.
                for (int l = 0; l < lists.length(); l++) {
                    JSONObject obj = lists.getJSONObject(l);
                    Knowledge_entity knowledge_entity = new Knowledge_entity();
                    knowledge_entity.setId(obj.getString("id"));
                    knowledge_entity.setTitle(obj.getString("title"));
                    knowledge_entity.setDescription(obj.getString("description"));
                    knowledge_entity.setWeixin_link(obj.getString("weixin_link"));
                    knowledge_entity.setAuther_id(obj.getString("auther_id"));
                    knowledge_entity.setPublish_time(obj.getString("publish_time"));
                    knowledge_entity.setOperator_name(obj.getString("operator_name"));
                    mList.add(knowledge_entity);
                }
                // The list is set only on success, so a refused reply leaves mList as
                // KnowledgeBean starts it.
                knowledgeBean.setmList(mList);
            }
            return knowledgeBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
