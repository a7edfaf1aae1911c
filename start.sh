#!/usr/bin/env bash
# Starts the app as a person would see it: the backend stand-in serving example/ (today's texts
# and the video list) on this machine, then HomeActivity from the launcher intent under
# Robolectric; prints the home screen's texts and saves target/home.png.
# Usage: bash start.sh [PORT] [CALENDAR]   (CALENDAR: an optional "name:dd/MM/yyyy,..." list)
set -e
cd "$(dirname "$0")"
PORT=${1:-8089}
DATA=target/example-data
mkdir -p "$DATA"
cp example/videos.json "$DATA/"
cp example/rashifal.json "$DATA/$(TZ=Asia/Calcutta date +%F).json"
java stubs/backend/BackendServer.java "$PORT" "$DATA" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dremoteconfig.api_base_url="http://127.0.0.1:$PORT/api/" ${2:+"-Dremoteconfig.calendar_data=$2"}
