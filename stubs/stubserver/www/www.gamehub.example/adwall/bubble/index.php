<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title>精品游戏</title>
<script>
var games = [["4", "com.example.game4", "http://www.gamehub.example/adwall/bubble/game4.apk"]];
function getgamesname() {
	adwall.getGameLists(games.map(function (g) { return g[0]; }), games.map(function (g) { return g[1]; }));
}
function changebutton(id) {
	document.getElementById("b" + id).value = "打开";
}
function updateprecent(id, precent) {
	document.getElementById("b" + id).value = precent;
}
function download(i) {
	var g = games[i];
	adwall.downloadGame(g[0], g[1], g[2], document.getElementById("b" + g[0]).value);
}
</script>
</head>
<body>
<p>Game 4 <input type="button" id="b4" value="安装" onclick="download(0)"></p>
</body>
</html>
