/*
 * Fetch callback that turns a search response into the host view's flat item list. On an error
 * code of 0 it records the group totals once, parses the "list", "album" and "single" arrays into
 * cell items, then rebuilds the item list. Each non-empty group becomes a header, its entries and,
 * when more results remain, a "more" row; the groups appear in that order. Both outcomes end with
 * host.onComplete; only success resets the shared searchType to ALL.
 */
package com.belvovia.ui.view;

import com.belvovia.adapter.CellItem;
import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchResultListener implements FetchCallback {
    final SearchResultView host;

    SearchResultListener(SearchResultView view) {
        host = view;
    }

    @Override
    public final void onFailure(int i, String s) {
        Logger.logDebug("aa", (new StringBuilder("SearchResult---onError--msg==")).append(s.toString()).toString());
        // The failure path leaves items, adapter and searchType unchanged.
        host.onComplete();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        Logger.logDebug("aa", (new StringBuilder("SearchResult---onSuccess--response==")).append(jsonobject.toString()).toString());
        // optInt gives 0 when the key is missing, so a response with no error field counts as
        // success.
        if(jsonobject.optInt("mmm_error") == 0)
        {
            // -1 marks a total not yet known. Only the first successful response sets it, so later
            // page responses, which may report other totals, do not overwrite it.
            if(host.singleTotal == -1)
                host.singleTotal = jsonobject.optInt("track_total");
            if(host.albumTotal == -1)
                host.albumTotal = jsonobject.optInt("album_total");
            if(host.listTotal == -1)
                host.listTotal = jsonobject.optInt("list_total");
            JSONArray jsonarray = jsonobject.optJSONArray("single");
            JSONArray jsonarray2 = jsonobject.optJSONArray("album");
            JSONArray jsonarray3 = jsonobject.optJSONArray("list");
            host.adapter.clearItems();
            host.items.clear();
            // Only a full search clears the three groups. A single-group request keeps the other
            // groups and appends new entries to its own, so 10 albums plus a page of 10 gives 20.
            if(SearchResultView.searchType == SearchMode.ALL)
            {
                host.albums.clear();
                host.singles.clear();
                host.lists.clear();
            }
            if(jsonarray3 != null && jsonarray3.length() > 0)
            {
                for(int i = 0; i < jsonarray3.length(); i++)
                {
                    TreeNode treenode = new TreeNode(jsonarray3.optJSONObject(i));
                    // Lists and albums both use item type 26; singles use type 0 and wrap a Track
                    // that carries its own TreeNode.
                    CellItem cellitem = new CellItem(26, treenode);
                    host.lists.add(cellitem);
                }

            }
            if(jsonarray2 != null && jsonarray2.length() > 0)
            {
                for(int j = 0; j < jsonarray2.length(); j++)
                {
                    TreeNode treenode1 = new TreeNode(jsonarray2.optJSONObject(j));
                    CellItem cellitem1 = new CellItem(26, treenode1);
                    host.albums.add(cellitem1);
                }

            }
            if(jsonarray != null && jsonarray.length() > 0)
            {
                for(int k = 0; k < jsonarray.length(); k++)
                {
                    JSONObject jsonobject1 = jsonarray.optJSONObject(k);
                    TreeNode treenode2 = new TreeNode(jsonobject1);
                    Track track = new Track(jsonobject1);
                    track.setTreeNode(treenode2);
                    CellItem cellitem2 = new CellItem(0, track);
                    host.singles.add(cellitem2);
                }

            }
            if(host.lists != null && host.lists.size() > 0)
            {
                host.items.add(new CellItem(39, "\u63A8\u8350"));
                host.items.addAll(host.lists);
                // A "more" row appears only while fewer items are loaded than the total: 10 of 25
                // adds one, and 10 of 10 does not.
                if(host.lists.size() < host.listTotal)
                    host.items.add(new CellItem(41, SearchMode.LIST));
            }
            if(host.albums != null && host.albums.size() > 0)
            {
                host.items.add(new CellItem(39, "\u4E13\u8F91"));
                host.items.addAll(host.albums);
                if(host.albums.size() < host.albumTotal)
                    host.items.add(new CellItem(41, SearchMode.ALBUM));
            }
            if(host.singles != null && host.singles.size() > 0)
            {
                host.items.add(new CellItem(39, "\u5355\u66F2"));
                host.items.addAll(host.singles);
                if(host.singles.size() < host.singleTotal)
                    host.items.add(new CellItem(41, SearchMode.SINGLE));
            }
            // The adapter was cleared above, so it now holds exactly the rebuilt list.
            host.adapter.addItems(host.items, 0);
            // A full search attaches the adapter to the list view again; a single-group search
            // only notifies it of the change.
            if(SearchResultView.searchType == SearchMode.ALL)
                host.listView.setAdapter(host.adapter);
            else
                host.adapter.notifyDataSetChanged();
        }
        host.onComplete();
        // Reset after onComplete, so the next request is a full search unless the caller sets the
        // mode again.
        SearchResultView.searchType = SearchMode.ALL;
    }
}
