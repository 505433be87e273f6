// Stand-in for the app's server (api.vendor.example and its media, image, voice, head, share and update hosts): part of StubServer.
package com.belvovia.stubs.server;

/**
 * Stands in for the app's server: the small data set it serves (tracks with a tone each, albums and
 * lists, home shelves, category collections, banners, hot words, users with their favourites,
 * device bindings (a device is named by its friendly name), uploads and voice messages, the update
 * package). Covers are paths; the server draws each as a solid colour. Passwords are plain here and
 * kept as the app sends them (md5Hex twice) once loaded.
 */
final class Data
{
	private Data()
	{
	}

	static final String JSON = """
	{
	"tracks": [
	  {"id":1113, "name":"儿歌串烧 第1段", "artist":"童声小组", "tone":282, "ms":400, "lyric":""},
	  {"id":1114, "name":"儿歌串烧 第2段", "artist":"童声小组", "tone":302, "ms":400, "lyric":""},
	  {"id":1115, "name":"儿歌串烧 第3段", "artist":"童声小组", "tone":322, "ms":400, "lyric":""},
	  {"id":1116, "name":"儿歌串烧 第4段", "artist":"童声小组", "tone":342, "ms":400, "lyric":""},
	  {"id":1117, "name":"儿歌串烧 第5段", "artist":"童声小组", "tone":362, "ms":400, "lyric":""},
	  {"id":1118, "name":"儿歌串烧 第6段", "artist":"童声小组", "tone":382, "ms":400, "lyric":""},
	  {"id":1119, "name":"儿歌串烧 第7段", "artist":"童声小组", "tone":402, "ms":400, "lyric":""},
	  {"id":1120, "name":"儿歌串烧 第8段", "artist":"童声小组", "tone":422, "ms":400, "lyric":""},
	  {"id":1121, "name":"儿歌串烧 第9段", "artist":"童声小组", "tone":442, "ms":400, "lyric":""},
	  {"id":1122, "name":"儿歌串烧 第10段", "artist":"童声小组", "tone":462, "ms":400, "lyric":""},
	  {"id":1123, "name":"儿歌串烧 第11段", "artist":"童声小组", "tone":482, "ms":400, "lyric":""},
	  {"id":1124, "name":"儿歌串烧 第12段", "artist":"童声小组", "tone":502, "ms":400, "lyric":""},
	  {"id":1125, "name":"儿歌串烧 第13段", "artist":"童声小组", "tone":522, "ms":400, "lyric":""},
	  {"id":1126, "name":"儿歌串烧 第14段", "artist":"童声小组", "tone":542, "ms":400, "lyric":""},
	  {"id":1127, "name":"儿歌串烧 第15段", "artist":"童声小组", "tone":562, "ms":400, "lyric":""},
	  {"id":1128, "name":"儿歌串烧 第16段", "artist":"童声小组", "tone":582, "ms":400, "lyric":""},
	  {"id":1129, "name":"儿歌串烧 第17段", "artist":"童声小组", "tone":602, "ms":400, "lyric":""},
	  {"id":1130, "name":"儿歌串烧 第18段", "artist":"童声小组", "tone":622, "ms":400, "lyric":""},
	  {"id":1131, "name":"儿歌串烧 第19段", "artist":"童声小组", "tone":642, "ms":400, "lyric":""},
	  {"id":1132, "name":"儿歌串烧 第20段", "artist":"童声小组", "tone":662, "ms":400, "lyric":""},
	  {"id":1133, "name":"儿歌串烧 第21段", "artist":"童声小组", "tone":682, "ms":400, "lyric":""},
	  {"id":1134, "name":"儿歌串烧 第22段", "artist":"童声小组", "tone":702, "ms":400, "lyric":""},
	  {"id":1001, "name":"小星星", "artist":"宝宝合唱团", "tone":262, "ms":1600, "lyric":"一闪一闪亮晶晶\\n满天都是小星星"},
	  {"id":1002, "name":"两只老虎", "artist":"宝宝合唱团", "tone":294, "ms":1400, "lyric":"两只老虎 两只老虎\\n跑得快 跑得快"},
	  {"id":1003, "name":"数鸭子", "artist":"童声小组", "tone":330, "ms":1500, "lyric":"门前大桥下\\n游过一群鸭"},
	  {"id":1004, "name":"拔萝卜", "artist":"童声小组", "tone":349, "ms":1200, "lyric":"拔萝卜 拔萝卜\\n嘿哟嘿哟拔萝卜"},
	  {"id":1005, "name":"小兔子乖乖", "artist":"宝宝合唱团", "tone":392, "ms":1800, "lyric":"小兔子乖乖\\n把门儿开开"},
	  {"id":1006, "name":"丢手绢", "artist":"童声小组", "tone":440, "ms":1300, "lyric":"丢 丢 丢手绢\\n轻轻地放在小朋友的后面"},
	  {"id":1007, "name":"龟兔赛跑", "artist":"故事姐姐", "tone":494, "ms":2000, "lyric":""},
	  {"id":1008, "name":"小马过河", "artist":"故事姐姐", "tone":523, "ms":1900, "lyric":""},
	  {"id":1009, "name":"三只小猪", "artist":"故事哥哥", "tone":587, "ms":1700, "lyric":""},
	  {"id":1010, "name":"静夜思", "artist":"李白", "tone":659, "ms":1100, "lyric":"床前明月光\\n疑是地上霜\\n举头望明月\\n低头思故乡"},
	  {"id":1011, "name":"春晓", "artist":"孟浩然", "tone":698, "ms":1000, "lyric":"春眠不觉晓\\n处处闻啼鸟"},
	  {"id":1012, "name":"ABC Song", "artist":"Kids English", "tone":784, "ms":1500, "lyric":"A B C D E F G"},
	  {"id":1013, "name":"世上只有妈妈好", "artist":"宝宝合唱团", "tone":880, "ms":1200, "lyric":"世上只有妈妈好"},
	  {"id":1014, "name":"找朋友", "artist":"童声小组", "tone":988, "ms":1200, "lyric":"找呀找呀找朋友"},
	  {"id":1015, "name":"小燕子", "artist":"宝宝合唱团", "tone":1047, "ms":1200, "lyric":"小燕子 穿花衣"},
	  {"id":1016, "name":"卖报歌", "artist":"童声小组", "tone":1175, "ms":1200, "lyric":"啦啦啦 啦啦啦"},
	  {"id":1017, "name":"让我们荡起双桨", "artist":"宝宝合唱团", "tone":1319, "ms":1200, "lyric":"让我们荡起双桨"},
	  {"id":1018, "name":"捉泥鳅", "artist":"童声小组", "tone":1397, "ms":1200, "lyric":"池塘里水满了"}
	],
	"nodes": [
	  {"id":206, "type":"album", "name":"儿歌串烧", "artist":"童声小组", "desc":"一首接一首的儿歌串烧。", "cover":"/cover/album206.png", "from_age":0, "to_age":6, "tracks":[1113,1114,1115,1116,1117,1118,1119,1120,1121,1122,1123,1124,1125,1126,1127,1128,1129,1130,1131,1132,1133,1134]},
	  {"id":201, "type":"album", "name":"经典儿歌", "artist":"宝宝合唱团", "desc":"陪宝宝唱的经典儿歌，旋律简单好记。", "cover":"/cover/album201.png", "from_age":0, "to_age":6, "tracks":[1001,1002,1003,1004,1005,1006]},
	  {"id":202, "type":"album", "name":"睡前故事", "artist":"故事姐姐", "desc":"每晚一个小故事，伴宝宝安然入睡。", "cover":"/cover/album202.png", "from_age":3, "to_age":8, "tracks":[1007,1008,1009]},
	  {"id":203, "type":"album", "name":"唐诗启蒙", "artist":"朗读组", "desc":"最适合宝宝的唐诗朗读。", "cover":"/cover/album203.png", "from_age":3, "to_age":0, "tracks":[1010,1011]},
	  {"id":204, "type":"album", "name":"英文儿歌", "artist":"Kids English", "desc":"轻松的英文启蒙儿歌。", "cover":"/cover/album204.png", "from_age":2, "to_age":6, "tracks":[1012,1001]},
	  {"id":205, "type":"album", "name":"儿歌大全", "artist":"宝宝合唱团", "desc":"十八首常唱的儿歌。", "cover":"/cover/album205.png", "from_age":0, "to_age":6, "tracks":[1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1012,1013,1014,1015,1016,1017,1018]},
	  {"id":301, "type":"list", "name":"宝宝最爱榜", "artist":"", "desc":"本周最受宝宝喜爱的内容。", "cover":"/cover/list301.png", "from_age":0, "to_age":8, "tracks":[1001,1007,1002,1010,1005]},
	  {"id":302, "type":"list", "name":"故事热播榜", "artist":"", "desc":"大家都在听的故事。", "cover":"/cover/list302.png", "from_age":3, "to_age":8, "tracks":[1008,1007,1009]},
	  {"id":303, "type":"list", "name":"新歌榜", "artist":"", "desc":"新上架的儿歌。", "cover":"/cover/list303.png", "from_age":0, "to_age":6, "tracks":[1012,1005,1004]},
	  {"id":304, "type":"list", "name":"动物儿歌专题", "artist":"", "desc":"和小动物一起唱歌。", "cover":"/cover/list304.png", "from_age":0, "to_age":5, "tracks":[1002,1003,1005,1004]},
	  {"id":401, "type":"album", "name":"绘本·小马过河", "artist":"故事姐姐", "desc":"跟着小马学会自己去尝试。", "cover":"/cover/album401.png", "from_age":3, "to_age":7, "tracks":[1008]},
	  {"id":402, "type":"album", "name":"连载·森林故事会", "artist":"故事哥哥", "desc":"每周更新的森林动物故事。", "cover":"/cover/album402.png", "from_age":3, "to_age":8, "tracks":[1009,1007]},
	  {"id":501, "type":"album", "name":"宝宝自制电台", "artist":"小编", "desc":"儿歌故事轮流播。", "cover":"/cover/radio501.png", "from_age":0, "to_age":0, "tracks":[1001,1007,1010,1012]},
	  {"id":502, "type":"album", "name":"品牌故事电台", "artist":"故事姐姐", "desc":"精选品牌故事。", "cover":"/cover/radio502.png", "from_age":3, "to_age":0, "tracks":[1008,1009]}
	],
	"shelves": [
	  {"id":11, "type":"ticker", "name":"推荐", "banners":[
	    {"cover":"/cover/banner1.png", "node":201},
	    {"cover":"/cover/banner2.png", "node":302},
	    {"cover":"/cover/banner3.png", "page":"/about.html", "open_type":"webview"},
	    {"cover":"/cover/banner4.png", "page":"/qa.html"}]},
	  {"id":12, "type":"song", "name":"儿歌", "items":[205,201,204,304]},
	  {"id":13, "type":"story", "name":"故事", "items":[202,402,302,401]},
	  {"id":14, "type":"topic", "name":"专题", "items":[304,203]},
	  {"id":15, "type":"draw", "name":"绘本", "items":[401,202,203]},
	  {"id":16, "type":"serial", "name":"连载", "items":[402,202]},
	  {"id":17, "type":"self", "name":"自制电台", "items":[501]},
	  {"id":18, "type":"brandbrand", "name":"品牌电台", "items":[502]},
	  {"id":21, "type":"collection", "name":"儿歌精选", "cover":"/cover/coll21.png", "from_age":0, "to_age":3, "items":[201,304,303]},
	  {"id":22, "type":"collection", "name":"经典童谣", "cover":"/cover/coll22.png", "from_age":3, "to_age":6, "items":[204,201]},
	  {"id":23, "type":"collection", "name":"睡前故事", "cover":"/cover/coll23.png", "from_age":3, "to_age":8, "items":[202,402,302]},
	  {"id":24, "type":"collection", "name":"寓言故事", "cover":"/cover/coll24.png", "from_age":4, "to_age":0, "items":[202,401]},
	  {"id":25, "type":"collection", "name":"绘本故事", "cover":"/cover/coll25.png", "from_age":3, "to_age":7, "items":[401,402]},
	  {"id":26, "type":"collection", "name":"国学诗词", "cover":"/cover/coll26.png", "from_age":3, "to_age":0, "items":[203]},
	  {"id":27, "type":"collection", "name":"英语启蒙", "cover":"/cover/coll27.png", "from_age":2, "to_age":6, "items":[204]},
	  {"id":28, "type":"collection", "name":"科普电台", "cover":"/cover/coll28.png", "from_age":4, "to_age":0, "items":[502,501]},
	  {"id":29, "type":"collection", "name":"全部内容", "cover":"/cover/coll29.png", "from_age":0, "to_age":0, "items":[205,201,202,203,204,301,302,303,304,401,402,501,502]}
	],
	"home": [
	  {"type":"collection", "id":1, "name":"精选", "shelves":[11,12,13,14]},
	  {"type":"draw_serial", "id":2, "name":"绘本故事", "shelves":[15,16]},
	  {"type":"top", "id":3, "name":"排行榜", "nodes":[301,302,303]},
	  {"type":"radio", "id":4, "name":"电台", "shelves":[17,18]}
	],
	"categories": [
	  {"id":92, "name":"儿歌", "shelves":[21,22,29]},
	  {"id":93, "name":"童谣", "shelves":[22]},
	  {"id":94, "name":"睡前故事", "shelves":[23]},
	  {"id":95, "name":"故事", "shelves":[24,23]},
	  {"id":96, "name":"绘本", "shelves":[25]},
	  {"id":97, "name":"益智", "shelves":[26,21]},
	  {"id":98, "name":"诗词", "shelves":[26]},
	  {"id":99, "name":"英语", "shelves":[27]},
	  {"id":100, "name":"科普", "shelves":[28]}
	],
	"hot_words": ["小星星", "睡前故事", "两只老虎", "唐诗", "ABC"],
	"users": [
	  {"uid":10001, "phone":"13800000001", "password":"123456", "nick_name":"妈妈", "email":"mama@family.example", "cover":"/head/u10001.png",
	   "baby":{"nick_name":"豆豆", "birthday":"2012-3-01", "sex":"1", "cover":"/head/b10001.png"}, "devices":["StoryBox-Loopback"], "favourites":[1001,1007]},
	  {"uid":10002, "phone":"13800000002", "password":"654321", "nick_name":"爸爸", "email":"", "cover":"/head/u10002.png",
	   "baby":{"nick_name":"豆豆", "birthday":"2012-3-01", "sex":"1", "cover":"/head/b10001.png"}, "devices":["StoryBox-Loopback"], "favourites":[1008]}
	],
	"uploads": [
	  {"uid":10001, "track_name":"妈妈唱的摇篮曲", "track_author":"妈妈", "format":"wav", "tone":220, "ms":1500, "creat_time":"2015-06-01 20:30:00"}
	],
	"messages": [
	  {"uid":10002, "device_id":"StoryBox-Loopback", "duration":3000, "from_app":1, "time":"2015-06-02 08:00:00"}
	],
	"pages": {"/about.html":"关于我们", "/qa.html":"常见问题", "/yuding.php":"预订故事机", "/index.php":"分享", "/app_share_url.php":"下载应用"},
	"appointment": {"enter_title":"预订故事机", "order_button":"立即预订", "images":["/cover/order1.png", "/cover/order2.png"]},
	"apk": {"version":"1.0.1", "low":"1.0", "force":"0", "title":"新版本1.0.1", "desc":"修复了一些问题。"}
	}
	""";
}
