// Parses the playlists of a search result page (its embedded "var ytInitialData = {...};</script>": "contents" of
// playlistRenderer items and "continuation", the next page's URL) into the JSON string JsSearchParser hands on:
// {"results":[{"id","title","user","image","videoCount"}],"nextPageUrl":url}. data = {"html": page text}.
function search_par(data) {
    var html = data.html, key = 'var ytInitialData = ', from = html.indexOf(key), to = html.indexOf(';</script>', from);
    var page = from < 0 || to < 0 ? {} : JSON.parse(html.substring(from + key.length, to));
    var items = page.contents || [], results = [];
    for (var i = 0; i < items.length; i++) {
        var p = items[i].playlistRenderer;
        if (!p) continue;
        results.push({id: p.playlistId, title: p.title, user: p.ownerText, image: p.thumbnail,
            videoCount: parseInt(String(p.videoCount).replace(/[^0-9]/g, ''), 10) || 0});
    }
    var out = {results: results};
    if (page.continuation) out.nextPageUrl = page.continuation;
    return JSON.stringify(out);
}
