#!/bin/sh
# Starts the app under Robolectric with the server stand-in; reads user actions from stdin
# (tap ID, longtap ID, item LIST POS, type ID TEXT, back, link URL, js METHOD ARGS, push TEXT,
# wait MS, screen, shot FILE.png, quit).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile >&2
mvn -q -B dependency:build-classpath -DincludeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/test.classpath >&2
mkdir -p target/tmp
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir=target/tmp \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.tallatix.stub.device.AppDriver
