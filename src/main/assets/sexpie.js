// Shared by the men and women pies (pie.html, pie2.html): each page names its bridge in "app"
// and its labels in "NAMES"; this reads both counts, draws the pie and the legend.
var COLORS = ["#2196f3", "#ec407a"];

function load() {
    var chinese = (navigator.language || "zh").indexOf("zh") == 0;
    var men = 0, women = 0;
    try {
        if (app.isChinese) {
            chinese = app.isChinese();
        }
        men = app.getSumMen();
        women = app.getSumWomen();
    } catch (e) {
        men = women = 0;
    }
    var names = chinese ? NAMES.zh : NAMES.en;
    var values = [men, women], sum = men + women;
    var canvas = document.getElementById("chart");
    canvas.width = Math.max(200, window.innerWidth);
    if (sum <= 0) {
        canvas.style.display = "none";
        var empty = document.getElementById("empty");
        empty.style.display = "block";
        empty.innerHTML = chinese ? "暂无数据" : "No data";
    } else {
        var ctx = canvas.getContext("2d");
        var cx = canvas.width / 2, cy = canvas.height / 2, r = Math.min(cx, cy) - 6, a = -Math.PI / 2;
        var legend = "";
        for (var i = 0; i < 2; i++) {
            legend += "<i style='background:" + COLORS[i] + "'></i>" + names[i] + " " + values[i]
                + " (" + (100 * values[i] / sum).toFixed(1) + "%)";
            if (values[i] <= 0) continue;
            var b = a + 2 * Math.PI * values[i] / sum;
            ctx.beginPath();
            ctx.moveTo(cx, cy);
            ctx.arc(cx, cy, r, a, b);
            ctx.closePath();
            ctx.fillStyle = COLORS[i];
            ctx.fill();
            a = b;
        }
        document.getElementById("legend").innerHTML = legend;
    }
    try { app.removeProgress(); } catch (e) { }
}
window.onload = load;
