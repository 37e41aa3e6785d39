#!/bin/bash
# Starts the device stand-in (standin.DeviceStandIn, see its top comment) on one end of a socat pty pair and
# prints the other end, which the program gets as -Djavax.comm.ports=<other end>.
# Run from the repository root after the build: bash stubs/standin/start-standin.sh [reply table] [work dir]
# Sourced (". stubs/standin/start-standin.sh") it also exports DRULO_STANDIN_PORT. Stop: kill the two printed pids.
table=${1:-stubs/standin/reader.table}
dir=${2:-/tmp/drulo-standin}
mkdir -p "$dir"
rm -f "$dir/program" "$dir/device"
socat pty,raw,echo=0,ignoreeof,link="$dir/program" pty,raw,echo=0,ignoreeof,link="$dir/device" &
SOCAT_PID=$!
for i in $(seq 50); do [ -e "$dir/program" ] && [ -e "$dir/device" ] && break; sleep 0.1; done
java -cp target/classes standin.DeviceStandIn "$dir/device" "$table" "$dir/requests.log" &
STANDIN_PID=$!
export DRULO_STANDIN_PORT="$dir/program"
echo "stand-in pid $STANDIN_PID, socat pid $SOCAT_PID, requests logged in $dir/requests.log"
echo "start the program with -Djavax.comm.ports=$DRULO_STANDIN_PORT"
