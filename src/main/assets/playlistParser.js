// Parses a playlist page (its embedded "var ytInitialData = {...};</script>": "contents" of videoRenderer items and
// "continuation", the next page's URL) into the JSON string PlaylistParser hands on:
// {"results":[{"id","title","user","image","duration","date","description","view"}],"nextPageUrl":url}.
function pl_par(data) {
    var html = data.html, key = 'var ytInitialData = ', from = html.indexOf(key), to = html.indexOf(';</script>', from);
    var page = from < 0 || to < 0 ? {} : JSON.parse(html.substring(from + key.length, to));
    var items = page.contents || [], results = [];
    for (var i = 0; i < items.length; i++) {
        var v = items[i].videoRenderer;
        if (!v) continue;
        var parts = (v.lengthText || '0').split(':'), seconds = 0;
        for (var j = 0; j < parts.length; j++) seconds = seconds * 60 + (parseInt(parts[j], 10) || 0);
        results.push({id: v.videoId, title: v.title, user: v.ownerText, image: v.thumbnail, duration: seconds,
            date: v.publishedTimeText, description: v.descriptionSnippet,
            view: parseInt(String(v.viewCountText).replace(/[^0-9]/g, ''), 10) || 0});
    }
    var out = {results: results};
    if (page.continuation) out.nextPageUrl = page.continuation;
    return JSON.stringify(out);
}
