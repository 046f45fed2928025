#!/bin/bash
# Builds the library and the example host, starts the vendor-server stand-in (stubs/VendorServer.java)
# on a free loopback port and runs the example against it; the server stops when the example ends.
# Usage: bash example/run.sh [--volunteer]   (under xvfb-run -a where there is no display)
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
mkdir -p target/example-classes
javac -encoding UTF-8 -d target/example-classes -cp target/classes example/Host.java
PORT=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java stubs/VendorServer.java "$PORT" > target/vendor-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
until grep -q listening target/vendor-server.log; do sleep 0.2; done
# The pipe ends only when every copy of the example has closed it, the one restarted after the
# registration-required dialog included (it inherits this output).
PATH="$PWD/stubs:$PATH" java -cp "target/classes:target/example-classes:$(cat target/classpath.txt)" \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Duser.language=ru -Duser.country=RU \
    -Djava.locale.providers=COMPAT -Djava.util.prefs.userRoot=target/example-prefs example.Host "$@" | cat
