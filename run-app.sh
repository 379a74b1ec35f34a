#!/bin/sh
# Starts the app under Robolectric with the server stand-in; reads user actions from stdin,
# one a line (the README lists them). Arguments (-Dstub.update.version=...) go to the JVM.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile >&2
mvn -q -B dependency:build-classpath -DincludeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/test.classpath >&2
mkdir -p target/tmp
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir=target/tmp --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/javax.net=ALL-UNNAMED "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.tallatix.stub.device.AppDriver
