/*
 * fetchInBackground fetches search suggestions for the query text and stores them in suggestions.
 * onFetchFinished then hands that list to the SearchFragment's suggestion adapter and refreshes
 * it. A failed request leaves suggestions null, and that null reaches the adapter.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SuggestionLoader extends BackgroundFetcher {

    public final SearchFragment searchFragment;
    public final String query;
    public ArrayList<Suggestion> suggestions = new ArrayList<>();

    public SuggestionLoader(SearchFragment searchFragment, Activity activity, String text) {
        super(activity);
        this.query = text;
        this.searchFragment = searchFragment;

    }

    @Override
    public void fetchInBackground() {
        Call call;
        try {
            // The query is URL-encoded as UTF-8, so "a b" becomes "a+b".
            String url = String.format("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube" +
                    "&hjson=t&cp=1&q=%s&format=5&alt=json", URLEncoder.encode(query, "UTF-8"));
            OkHttpClient client = AppHelper.getHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            call = client.newCall(builder.build());
        } catch (Exception e) {
            suggestions = null;
            return;
        }

        String json;
        ArrayList<Suggestion> items;
        try {
            json = call.execute().body().string();
            items = new ArrayList<>();
        } catch (Exception e) {
            suggestions = null;
            return;
        }

        try {
            // Expects a JSON array whose second element is an array of arrays, each with the
            // suggestion text first. Html.fromHtml turns HTML entities in that text into plain
            // characters.
            JSONArray array = new JSONArray(json);

            JSONArray suggestArr = array.getJSONArray(1);
            for (int i = 0; i < suggestArr.length(); i++) {
                JSONArray obj = suggestArr.getJSONArray(i);
                String suggest = Html.fromHtml(obj.getString(0)).toString();

                Suggestion suggestion = new Suggestion();
                suggestion.text = suggest;
                items.add(suggestion);
            }
        } catch (Exception ignored) {
        }

        suggestions = items;
    }

    @Override
    public void onFetchFinished() {
        SuggestionAdapter adapter = searchFragment.suggestionAdapter;
        adapter.suggestions = suggestions;
        adapter.notifyDataSetChanged();
    }

}
