#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources, before tools/android-res.sh.
#   $1 = project basedir, $2 = build dir (target)
# Builds the config database asset MCPCreditConfig from its readable source src/main/sql/MCPCreditConfig.sql
# into target/generated-assets/, which android-res.sh packs with src/main/assets (aapt -A, both dirs).
# Needs: sqlite3 (Debian: apt-get install -y sqlite3)
set -euo pipefail

BASE=$(cd "$1" && pwd)
T=$2
SQL=$BASE/src/main/sql/MCPCreditConfig.sql
OUT_DIR=$T/generated-assets
OUT=$OUT_DIR/MCPCreditConfig

command -v sqlite3 >/dev/null || { echo "config-db.sh: 'sqlite3' not found (apt-get install -y sqlite3)" >&2; exit 1; }

if [ -f "$OUT" ] && [ "$OUT" -nt "$SQL" ] && [ "$OUT" -nt "$0" ]; then
  echo "config-db.sh: up to date"
  exit 0
fi

mkdir -p "$OUT_DIR"
rm -f "$OUT.tmp"
sqlite3 -bail "$OUT.tmp" < "$SQL"
mv -f "$OUT.tmp" "$OUT"
echo "config-db.sh: $OUT from $(basename "$SQL")"
