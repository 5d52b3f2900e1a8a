#!/usr/bin/env python3
"""Stand-in for the lab's API server, which can't be had here.

One URL for every module, taking form-encoded POSTs as the app sends them (Constant.login):
module=login checks email and password against lab_api.json beside this file and answers the
user's profile; module=getTempReports answers the reports of the given centreid. Each reply is
{"data": ...}, with {"data": {"error": "..."}} when there is nothing to give; a centre without
reports gets {"Data": {"error": "..."}}, the form ReportListActivity looks for first. No caching
headers are sent: the app's Volley queue caches these POSTs by URL.

Run: python3 stubs/lab_api.py [port]   (default 8080)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs

DATA = json.loads(Path(__file__).with_name("lab_api.json").read_text())
PROFILE = ("centreid", "email", "user_id", "status", "fullname", "sub_centre_id")


def login(form):
    for user in DATA["users"]:
        if user["email"] == form.get("email") and user["password"] == form.get("password"):
            return {"data": {key: user[key] for key in PROFILE}}
    return {"data": {"error": "Invalid email or password"}}


def get_temp_reports(form):
    reports = DATA["reports"].get(form.get("centreid", ""))
    return {"data": reports} if reports else {"Data": {"error": "No reports for this centre"}}


MODULES = {"login": login, "getTempReports": get_temp_reports}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {key: values[0] for key, values in parse_qs(body).items()}
        module = MODULES.get(form.get("module"))
        reply = module(form) if module else {"data": {"error": "Unknown module"}}
        reply = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
