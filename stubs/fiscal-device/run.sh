#!/usr/bin/env bash
# Compiles the fiscal device stand-in into target/ and starts it; arguments go to it, e.g.
#   stubs/fiscal-device/run.sh --port 4999 --model DP-25MX --print-file /tmp/paper.txt
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$here/target"
javac -d "$here/target" "$here"/stubs/fiscaldevice/*.java
exec java -cp "$here/target" stubs.fiscaldevice.FiscalDeviceStub "$@"
