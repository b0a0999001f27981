/*
 * Koin definition that wraps the scope's BKRemoteDataSource in a new Repository, ignoring any
 * DefinitionParameters.
 */
package app.feedback.viewmodel.factory

import app.feedback.viewmodel.repository.Repository
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RepositoryFactory : Function2<Scope, DefinitionParameters, Repository> {


    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository {

        // Koin throws here if no BKRemoteDataSource definition can be reached from this scope.
        return Repository(scope.get<BKRemoteDataSource>())

    }


}
