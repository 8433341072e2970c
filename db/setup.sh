#!/usr/bin/env bash
# Installs and starts MariaDB on this machine if needed, then loads db/schema.sql into the `avatar` database.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mariadbd-safe >/dev/null 2>&1 &)
    for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS avatar CHARACTER SET utf8mb4;
    CREATE USER IF NOT EXISTS 'avatar'@'localhost' IDENTIFIED BY 'avatar';
    GRANT ALL ON avatar.* TO 'avatar'@'localhost';"
mariadb avatar < schema.sql
echo "MariaDB ready, schema loaded"
