#!/usr/bin/env bash
# Installs (where missing) and starts what the server and its tests need on this machine:
# MariaDB and Redis from Debian's packages, and the stand-ins in stubs/. Returns when all listen.
# Running it again is harmless: what already listens is left as it is.
set -euo pipefail
cd "$(dirname "$0")/.."

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() {
	for _ in $(seq 1 90); do listening "$1" && return 0; sleep 1; done
	echo "services.sh: nothing listens on port $1" >&2; return 1
}
config_port() { sed -n "s#^$1=http://localhost:\([0-9]*\).*#\1#p" src/main/resources/config/config.properties; }

missing=()
[ -x /usr/sbin/mariadbd ] || missing+=(mariadb-server)
command -v redis-server >/dev/null || missing+=(redis-server)
if [ ${#missing[@]} -gt 0 ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" >/dev/null
fi

if ! listening 3306; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	nohup mariadbd-safe >/dev/null 2>&1 &
fi
if ! listening 6379; then
	redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save '' --appendonly no >/dev/null
fi
wait_for 3306
wait_for 6379

# the database and user that src/main/resources/application.properties names
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS message CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'message'@'localhost' IDENTIFIED BY 'message';
CREATE USER IF NOT EXISTS 'message'@'127.0.0.1' IDENTIFIED BY 'message';
GRANT ALL ON message.* TO 'message'@'localhost';
GRANT ALL ON message.* TO 'message'@'127.0.0.1';
SQL

# stand-ins, each on the port that config/config.properties names
start_stub() {
	local port=$1 file=$2; shift 2
	listening "$port" || nohup java "$file" "$port" "$@" >"/tmp/$(basename "$file" .java).log" 2>&1 &
}
instant_port=$(config_port instant.server.url)
oss_port=$(config_port oss.endpoint)
start_stub "$instant_port" stubs/instant-server/InstantServer.java stubs/instant-server/data.txt
start_stub "$oss_port" stubs/oss-server/OssServer.java
wait_for "$instant_port"
wait_for "$oss_port"
