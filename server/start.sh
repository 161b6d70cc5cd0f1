#!/usr/bin/env bash
# Starts the remote-configuration server on loopback for runs and tests: PostgreSQL from Debian
# and parse-server from npm. Does nothing when the Parse server already answers.
set -euo pipefail
cd "$(dirname "$0")"
PG_PORT=5433
PARSE_URL=http://localhost:1337/parse
[ "$(curl -s $PARSE_URL/health)" = '{"status":"ok"}' ] && exit 0

[ -d node_modules ] || npm ci --no-audit --no-fund
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
PG_DATA=/tmp/driving-config-pg
as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
if ! "$PG_BIN/pg_isready" -q -h 127.0.0.1 -p $PG_PORT; then
  rm -rf $PG_DATA && mkdir -p $PG_DATA
  [ "$(id -u)" = 0 ] && chown postgres $PG_DATA
  as_postgres "$PG_BIN/initdb" -D $PG_DATA -A trust -U postgres > /dev/null
  as_postgres "$PG_BIN/pg_ctl" -D $PG_DATA -l $PG_DATA/log -w \
    -o "-p $PG_PORT -k $PG_DATA -c listen_addresses=127.0.0.1" start > /dev/null
fi

nohup node_modules/.bin/parse-server --appId driving-us-spanish --clientKey driving-client-key \
  --masterKey "${PARSE_MASTER_KEY:-driving-master-key}" --masterKeyIps 127.0.0.1,::1 \
  --databaseURI postgres://postgres@127.0.0.1:$PG_PORT/postgres \
  --port 1337 --mountPath /parse > /tmp/parse-server.log 2>&1 &
for i in $(seq 60); do
  [ "$(curl -s $PARSE_URL/health)" = '{"status":"ok"}' ] && exit 0
  sleep 1
done
cat /tmp/parse-server.log
exit 1
