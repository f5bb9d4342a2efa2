#!/bin/bash
# Starts the backend stand-in (stubs/server/BackendStub.java) on 127.0.0.1:80/443, then either
# runs the tests ("test") or starts the app's launcher screen under Robolectric ("start").
set -e
cd "$(dirname "$0")/.."
mkdir -p target
if [ -f target/backend.pid ]; then kill "$(cat target/backend.pid)" 2>/dev/null || true; sleep 1; fi
java stubs/server/BackendStub.java > target/backend.log 2>&1 &
echo $! > target/backend.pid
trap 'kill "$(cat target/backend.pid)" 2>/dev/null || true' EXIT
for i in $(seq 1 120); do grep -q 'BackendStub ready' target/backend.log && break; sleep 0.5; done
if [ "$1" = start ]; then
	mvn -B -q test -Dtest=StartApp
else
	mvn -B test
fi
