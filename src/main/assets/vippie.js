// Shared by the VIP shop pie pages (pieAge, pieSex, pieVip, pieNew): each page names its slices in
// "items" and its bridge in "app"; this reads the figures, draws the pie on the canvas and the legend.
var zh = true;
var values = [];
try {
    zh = app.isChinese();
    for (var i = 0; i < items.length; i++) {
        values.push(Number(app[items[i].get]()) || 0);
    }
} catch (e) {
    values = [];
}
var total = 0;
for (var i = 0; i < values.length; i++) {
    total += values[i];
}
var ctx = document.getElementById("chart").getContext("2d");
var cx = 100, cy = 90, r = 80;
if (total > 0) {
    var start = -Math.PI / 2;
    for (var i = 0; i < values.length; i++) {
        var end = start + 2 * Math.PI * values[i] / total;
        ctx.beginPath();
        ctx.moveTo(cx, cy);
        ctx.arc(cx, cy, r, start, end);
        ctx.closePath();
        ctx.fillStyle = items[i].color;
        ctx.fill();
        start = end;
    }
} else {
    ctx.beginPath();
    ctx.arc(cx, cy, r, 0, 2 * Math.PI);
    ctx.fillStyle = "#E0E0E0";
    ctx.fill();
    ctx.fillStyle = "#666";
    ctx.textAlign = "center";
    ctx.fillText(zh ? "暂无数据" : "No data", cx, cy + 4);
}
var legend = "";
for (var i = 0; i < items.length; i++) {
    var v = values.length ? values[i] : 0;
    var pct = total > 0 ? Math.round(v * 1000 / total) / 10 : 0;
    legend += '<span><i style="background:' + items[i].color + '"></i>' + (zh ? items[i].zh : items[i].en)
            + ' ' + v + ' (' + pct + '%)</span>';
}
document.getElementById("legend").innerHTML = legend;
try {
    app.removeProgress();
} catch (e) {
}
