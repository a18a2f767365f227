/*
 * Runs Python run configurations under coverage for the "Coverage" executor. canRun admits only
 * Python run configurations that report they can run with coverage. execute saves open documents,
 * starts the process off the UI thread, and shows the run content on the UI thread once the
 * execution result arrives. For a Python command-line state with a configuration, the command line
 * comes from a coverage-aware builder fed by the configuration's coverage settings and parsed
 * interpreter options. Any other state is executed with this runner directly.
 */
package com.intellij.python.pro.coverage;

import com.intellij.coverage.CoverageRunnerData;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.impl.ExecutionManagerImpl;
import com.intellij.execution.runners.DefaultProgramRunnerKt;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.AppUIExecutor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.jetbrains.python.run.AbstractPythonRunConfiguration;
import com.jetbrains.python.run.PythonCommandLineState;
import com.jetbrains.python.run.PythonRunner;
import com.jetbrains.python.run.PythonRunnerCoroutinesKt;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public final class PythonCoverageRunner extends PythonRunner {
  public static final String PYTHON_COVERAGE_RUNNER = "PythonCover";

  @Override
  protected @NotNull Promise<@Nullable RunContentDescriptor> execute(final @NotNull ExecutionEnvironment env,
                                                                     final @NotNull RunProfileState state) {
    // Saves edited documents before launching so the run uses the editor's current text rather
    // than stale disk contents.
    FileDocumentManager.getInstance().saveAllDocuments();

    // Captured on the calling thread because the background task below reinstalls it through
    // withEnvironmentDataContext while it executes.
    final DataContext dataContext = env.getDataContext();

    Promise<ExecutionResult> promise = PythonRunnerCoroutinesKt.runAsync(env.getProject(), () -> {
      try (AccessToken ignored = ExecutionManagerImpl.Companion.withEnvironmentDataContext(dataContext)) {
        // The coverage path needs both a Python command-line state and a non-null configuration;
        // anything else takes the generic branch.
        if (state instanceof PythonCommandLineState && ((PythonCommandLineState)state).getConfig() != null) {
          var config = ((PythonCommandLineState)state).getConfig();
          var coverageConfig = PyCoverageEnabledConfiguration.getFrom(config);
          // A configuration that yields no coverage settings fails the launch instead of running
          // without coverage.
          if (coverageConfig == null) {
            throw new IllegalStateException("Cannot get PyCoverageEnabledConfiguration from " + config);
          }
          var commandLineBuilder = new PyCoverageTargetedCommandLineBuilder(config.getProject(), config.getModule(), config.getSdk(),
                                                                            getInterpreterParameters(config.getInterpreterOptions()), coverageConfig);
          return ((PythonCommandLineState)state).execute(env.getExecutor(), commandLineBuilder);
        }
        else {
          // Fallback path: the state runs with this runner as its program runner and without the
          // coverage command-line builder.
          return state.execute(env.getExecutor(), PythonCoverageRunner.this);
        }
      }
      catch (ExecutionException err) {
        // Wrapped unchecked because the lambda passed to runAsync cannot throw the checked
        // ExecutionException.
        throw new RuntimeException(err);
      }
    });

    // Showing run content touches the UI, so it is submitted to the UI thread only after the
    // execution result resolves.
    return promise.thenAsync(r -> AppUIExecutor.onUiThread().submit(() -> DefaultProgramRunnerKt.showRunContent(r, env)));
  }

  /**
   * Turns the free-text interpreter options into an argument list. Null, empty or whitespace-only
   * input gives an empty list; otherwise, for example, "-u -X dev" parses into the three items -u,
   * -X and dev.
   */
  private static @NotNull List<String> getInterpreterParameters(@Nullable String interpreterOptionsString) {
    if (StringUtil.isEmptyOrSpaces(interpreterOptionsString)) {
      return Collections.emptyList();
    }
    return ParametersListUtil.parse(interpreterOptionsString);
  }

  @Override
  public boolean canRun(final @NotNull String executorId, final @NotNull RunProfile profile) {
    // Matches the executor id "Coverage" exactly and also asks the configuration itself whether
    // coverage is possible.
    return executorId.equals("Coverage") && profile instanceof AbstractPythonRunConfiguration &&
           ((AbstractPythonRunConfiguration<?>)profile).canRunWithCoverage();
  }

  @Override
  public RunnerSettings createConfigurationData(final @NotNull ConfigurationInfoProvider settingsProvider) {
    return new CoverageRunnerData();
  }

  @Override
  public @NotNull String getRunnerId() {
    return PYTHON_COVERAGE_RUNNER;
  }
}
