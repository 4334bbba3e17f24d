#!/usr/bin/env bash
# Starts the app as a person would: the stand-in backend and the app under Robolectric (README, "Commands").
#   ./start.sh            start (the app's data is kept in target/start-state between starts)
#   ./start.sh --fresh    start as a new user
#   ./start.sh URI        open a deep link, e.g. 'activ://app/import?jrn=26CHJ0000000000010'
set -euo pipefail
cd "$(dirname "$0")"
uri=""
maven=()
for arg in "$@"; do
  case "$arg" in
    --fresh) rm -rf target/start-state ;;
    -*) maven+=("$arg") ;;   # passed on to Maven, e.g. -o
    *) uri="$arg" ;;
  esac
done
exec mvn -B "${maven[@]}" test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.uri="$uri"
