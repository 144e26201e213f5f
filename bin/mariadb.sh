#!/usr/bin/env bash
# bin/mariadb.sh [start|stop|status]: Debian MariaDB w/o systemd, JDBC on 127.0.0.1:3306, with the database
# gxbii_dev, dynamic's tables and the user of src/main/resources/conf/conf.txt. Run as root; idempotent.
set -euo pipefail
DATADIR=${DATADIR:-/var/lib/mysql} RUN=/run/mysqld PORT=${PORT:-3306} LOG=${LOG:-/tmp/mariadb.log}
DB_USER=${DB_USER:-gxbii} DB_PASS=${DB_PASS:-gxbii}; SOCK=$RUN/mysqld.sock PIDF=$RUN/mysqld.pid
running() { [ -s "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; }
ping() { mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1; }
case "${1:-start}" in
  stop) if running; then p=$(cat "$PIDF"); kill "$p"; for _ in $(seq 600); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done; fi; exit 0;;
  status) if running; then echo "running $(cat "$PIDF")"; else echo stopped; exit 1; fi; exit 0;;
  start) ;; *) echo "usage: $0 [start|stop|status]" >&2; exit 2;;
esac
mkdir -p "$RUN" "$(dirname "$LOG")"; chown mysql:mysql "$RUN"     # /run is tmpfs in containers
[ -d "$DATADIR/mysql" ] || { mkdir -p "$DATADIR"; chown mysql:mysql "$DATADIR"   # apt postinst normally did this
  mariadb-install-db --user=mysql --datadir="$DATADIR" --skip-test-db >"$LOG.init" 2>&1; }
if ! ping; then
  nohup /usr/sbin/mariadbd --user=mysql --datadir="$DATADIR" --socket="$SOCK" --pid-file="$PIDF" \
    --bind-address=127.0.0.1 --port="$PORT" --skip-name-resolve >>"$LOG" 2>&1 </dev/null & pid=$!
  for _ in $(seq 600); do ping && break; kill -0 $pid 2>/dev/null || { tail "$LOG" >&2; exit 1; }; sleep 0.1; done
  ping || { echo "mariadbd not ready after 60s" >&2; exit 1; }
fi
mariadb --no-defaults --socket="$SOCK" -uroot -e "CREATE USER IF NOT EXISTS '$DB_USER'@'%' IDENTIFIED BY '$DB_PASS';
  ALTER USER '$DB_USER'@'%' IDENTIFIED BY '$DB_PASS'; GRANT ALL ON *.* TO '$DB_USER'@'%' WITH GRANT OPTION;
  CREATE DATABASE IF NOT EXISTS gxbii_dev DEFAULT CHARACTER SET utf8mb4;"
mariadb --no-defaults --socket="$SOCK" -uroot gxbii_dev < "$(dirname "$0")/../src/main/resources/sql/dynamic.sql"   # dynamic's tables
mariadb --no-defaults -h127.0.0.1 -P"$PORT" -u"$DB_USER" -p"$DB_PASS" -e 'select 1' >/dev/null   # TCP check
echo "ready pid $(cat "$PIDF") jdbc:mysql://127.0.0.1:$PORT/ user=$DB_USER"
