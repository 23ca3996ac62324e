#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: serves ../shared/API.md on localhost.

Usage: python3 stubs/server.py [port]   (port 8080 unless given; WebConstants.BASE_URL points there)

It starts from server_data.json beside it and keeps its state in memory, so an added news item, a
new score or a deletion shows in every later answer. The pictures it serves are plain one-colour
placeholders and the uploads it received. Standard library only.
"""
import datetime
import email.parser
import email.policy
import json
import os
import struct
import sys
import threading
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

IMAGE_NEWS, VIDEO_NEWS = 1, 2

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "server_data.json")) as f:
    DATA = json.load(f)
today = datetime.date.today().isoformat()
for match in DATA["matches"]:
    match["date"] = match["date"].replace("TODAY", today)
UPLOADS = {}
LOCK = threading.Lock()


def placeholder_png(name):
    """A 64x64 square of one colour, taken from the name so that pictures tell apart."""
    colour = bytes(zlib.crc32(name.encode()).to_bytes(4, "big")[:3])
    raw = b"".join(b"\0" + colour * 64 for _ in range(64))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):

    def base(self):
        return "http://%s/" % self.headers.get("Host", "localhost")

    def picture(self, path):
        return self.base() + path if path else ""

    def images(self, paths):
        return [{"scalar": self.picture(path), "thumb": self.picture(path)} for path in paths]

    def news(self):
        return [dict({k: v for k, v in item.items() if k != "image"}, imageurl=self.picture(item["image"]))
                for item in DATA["news"]]

    def lists(self):
        return {
            "news": self.news(),
            "matches": DATA["matches"],
            "photos": self.images(DATA["photos"]),
            "teams": [{"name": name} for name in DATA["teams"]],
            "points_table": DATA["points_table"],
        }

    def answer(self, body, code=200, kind="application/json"):
        if kind == "application/json":
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def fail(self, message, code=200):
        self.answer({"status": False, "message": message}, code)

    def do_GET(self):
        path = urllib.parse.urlparse(self.path).path.strip("/")
        with LOCK:
            lists = self.lists()
            if path == "all_data":
                self.answer(dict(lists, status=True, versionCode=DATA["versionCode"],
                                 adds=self.images(DATA["adds"])))
            elif path in ("news", "matches", "teams", "points_table"):
                self.answer({"status": True, path: lists[path]})
            elif path == "gallery":
                self.answer({"status": True, "photos": lists["photos"]})
            elif path.startswith("images/") and path.endswith(".png"):
                self.answer(placeholder_png(path[7:-4]), kind="image/png")
            elif path in UPLOADS:
                self.answer(UPLOADS[path][0], kind=UPLOADS[path][1])
            else:
                self.fail("Not found", 404)

    def do_POST(self):
        path = urllib.parse.urlparse(self.path).path.strip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        kind = self.headers.get("Content-Type", "")
        with LOCK:
            if path == "add_news":
                self.add_news(body, kind)
            elif path == "update_score":
                self.update_score(body)
            elif path == "delete_news":
                self.delete_news(body)
            else:
                self.fail("Not found", 404)

    def add_news(self, body, kind):
        fields, image = {}, None
        message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body)
        if message.is_multipart():
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename():
                    image = (part.get_payload(decode=True), part.get_content_type())
                else:
                    fields[name] = part.get_payload(decode=True).decode()
        for field in ("title", "news"):
            if not fields.get(field, "").strip():
                return self.fail("The %s is missing" % field)
        if not image or not image[0]:
            return self.fail("The image is missing")
        news_id = max([item["id"] for item in DATA["news"]], default=0) + 1
        UPLOADS["uploads/%d" % news_id] = image
        video = fields.get("videourl", "").strip()
        DATA["news"].insert(0, {
            "id": news_id, "title": fields["title"], "news": fields["news"],
            "type": VIDEO_NEWS if video else IMAGE_NEWS, "image": "uploads/%d" % news_id, "videourl": video,
            "created_date": datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%d %H:%M:%S"),
        })
        self.answer({"status": True, "message": "News added"})

    def update_score(self, body):
        try:
            update = json.loads(body)
            match_id, score_a, score_b = int(update["id"]), int(update["team_a_score"]), int(update["team_b_score"])
        except (ValueError, KeyError, TypeError):
            return self.fail("The id and both scores are needed")
        match = next((m for m in DATA["matches"] if m["id"] == match_id), None)
        if match is None:
            return self.fail("No match with id %d" % match_id)
        match.update(team_a_score=score_a, team_b_score=score_b, is_completed=1)
        if update.get("push"):
            print("push to topic news:", update["push"], flush=True)
        self.answer({"status": True, "message": "Score updated"})

    def delete_news(self, body):
        news_id = urllib.parse.parse_qs(body.decode()).get("id", [""])[0]
        item = next((n for n in DATA["news"] if str(n["id"]) == news_id), None)
        if item is None:
            return self.fail("No news with id %s" % news_id)
        DATA["news"].remove(item)
        self.answer({"status": True, "message": "News deleted"})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("stand-in server on http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
