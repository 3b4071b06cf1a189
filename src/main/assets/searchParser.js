// Parses a search result page (its embedded "var ytInitialData = {...};</script>": "contents" of videoRenderer or
// playlistRenderer items and "continuation", the next page's URL) into the JSON string JsSearchParser hands on.
// data = {"html": page text, "type": 0 videos | 1 playlists}. Videos:
// {"results":[{"id","title","user","image","duration","date","description","view"}],"nextPageUrl":url};
// playlists: {"results":[{"id","title","user","image","videoCount"}],"nextPageUrl":url}.
function search_par(data) {
    var html = data.html, key = 'var ytInitialData = ', from = html.indexOf(key), to = html.indexOf(';</script>', from);
    var page = from < 0 || to < 0 ? {} : JSON.parse(html.substring(from + key.length, to));
    var items = page.contents || [], results = [];
    function number(text) {
        return parseInt(String(text).replace(/[^0-9]/g, ''), 10) || 0;
    }
    for (var i = 0; i < items.length; i++) {
        var v = items[i].videoRenderer, p = items[i].playlistRenderer;
        if (data.type == 1 && p) {
            results.push({id: p.playlistId, title: p.title, user: p.ownerText, image: p.thumbnail,
                videoCount: number(p.videoCount)});
        } else if (data.type != 1 && v) {
            var parts = (v.lengthText || '0').split(':'), seconds = 0;
            for (var j = 0; j < parts.length; j++) seconds = seconds * 60 + (parseInt(parts[j], 10) || 0);
            results.push({id: v.videoId, title: v.title, user: v.ownerText, image: v.thumbnail, duration: seconds,
                date: v.publishedTimeText, description: v.descriptionSnippet, view: number(v.viewCountText)});
        }
    }
    var out = {results: results};
    if (page.continuation) out.nextPageUrl = page.continuation;
    return JSON.stringify(out);
}
